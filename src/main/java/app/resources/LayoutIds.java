/*
 * Holds two fixed int ids, layoutTop and layoutBottom, as constants.
 */
package app.resources;

public abstract class LayoutIds
{
    public static final int layoutTop    = 2131427330;
    public static final int layoutBottom = 2131427353;
}
