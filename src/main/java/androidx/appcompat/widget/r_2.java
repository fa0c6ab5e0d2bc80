package androidx.appcompat.widget;

import java.util.List;

/**
 * A font request: the provider that serves it, the query it answers and the certificates that
 * the provider's package must be signed with.
 */
public final class r_2 {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List<List<byte[]>> certificates;

    public r_2(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
