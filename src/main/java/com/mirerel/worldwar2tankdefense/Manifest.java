/*
 * Declares an empty final class with no fields or methods.
 */
package com.mirerel.worldwar2tankdefense;

public final class Manifest {
}
