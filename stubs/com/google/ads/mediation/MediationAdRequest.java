package com.google.ads.mediation;

/**
 * Stand-in for the legacy mediation API of Google's mobile ads SDK (an ad service, not served
 * here): the request handed to a custom event, which the project's adapters ignore.
 */
public class MediationAdRequest {
}
