/*
 * Api options value holding an int index and a name; equality and the hash combine both fields.
 * builder() returns a ConnectRequestBuilder, and every PageKey that builder's build method
 * produces has index 9.
 */
package games.connect;

public final class PageKey implements com.google.android.gms.common.api.Api.ApiOptions {
    public final int index;
    public final String name;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PageKey)) {
            return false;
        }
        PageKey other = (PageKey) obj;
        // Example: index 9 with name "a" equals index 9 with "a", but not index 9 with a null
        // name.
        if (this.index != other.index || !com.google.android.gms.common.internal.Objects.equal(this.name, other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return com.google.android.gms.common.internal.Objects.hashCode(this.index, this.name);
    }

    PageKey(int index, String name, OptionsToken token) {
        this.index = index;
        this.name = name;
    }

    public static ConnectRequestBuilder builder() {
        return new ConnectRequestBuilder(null);
    }
}
