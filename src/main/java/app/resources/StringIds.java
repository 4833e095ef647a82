/*
 * Holds one fixed int id, stringTitle, as a static constant.
 */
package app.resources;

public abstract class StringIds
{
    public static final int stringTitle = 2131820546;
}
