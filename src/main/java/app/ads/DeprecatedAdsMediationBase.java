/*
 * Abstract base for a Google Mobile Ads mediation adapter; declares no members of its own.
 */
package app.ads;

@Deprecated
public abstract class DeprecatedAdsMediationBase implements com.google.ads.mediation.MediationAdapter
{

}
