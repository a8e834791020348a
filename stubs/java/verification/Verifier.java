// Stand-in for the app-attestation service (App Check) that the app installs at start; it is
// Play-Store-only and not served. Installing a provider factory does nothing here.
package verification;

public class Verifier {

    private static final Verifier INSTANCE = new Verifier();

    public static Verifier getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here, so no provider is installed, whereas App Check would install the factory's
     * provider.
     */
    public void installProviderFactory(Object factory) {
    }
}
