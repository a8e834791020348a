// Stand-in for the Play Integrity provider factory that the app hands to verification.Verifier;
// not served. It carries nothing.
package integrity;

public class IntegrityProviderFactory {

    private static final IntegrityProviderFactory INSTANCE = new IntegrityProviderFactory();

    public static IntegrityProviderFactory getInstance() {
        return INSTANCE;
    }
}
