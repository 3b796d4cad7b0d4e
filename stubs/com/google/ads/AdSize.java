package com.google.ads;

/**
 * Stand-in for the legacy mediation API of Google's mobile ads SDK (an ad service, not served
 * here): the banner size handed to a custom event, which the project's adapters ignore.
 */
public final class AdSize {
}
