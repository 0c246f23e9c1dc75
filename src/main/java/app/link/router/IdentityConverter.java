/*
 * Returns the given string unchanged, as a no-op converter.
 */
package app.link.router;

public class IdentityConverter implements SelfConverter<String> {
    @Override
    public String convert(String uri) {
        return uri;
    }
}
