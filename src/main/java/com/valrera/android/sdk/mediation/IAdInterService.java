package com.valrera.android.sdk.mediation;

/** An interstitial placement of one mediation backend. */
public interface IAdInterService {
}
