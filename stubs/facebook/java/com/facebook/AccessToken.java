// Stand-in for the Facebook SDK: com.facebook.AccessToken. No Facebook account is used: whoever runs
// the app gives the identity a sign-in answers with, by AccessToken.setIdentity(facebookId, email) or
// the system property facebook.identity=<facebookId>:<email>. The token string is
// "fb:<facebookId>:<email>", which the web API stand-in server reads back.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;
    private static String identityId;
    private static String identityEmail;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /** For runs (not in the real SDK): the Facebook user a sign-in answers with; null id for none. */
    public static synchronized void setIdentity(String facebookId, String email) {
        identityId = facebookId;
        identityEmail = email;
    }

    /**
     * For the stand-in's sign-in (not in the real SDK): a token for the identity the run gave, or null
     * when it gave none.
     */
    public static synchronized AccessToken forIdentity() {
        String id = identityId;
        String email = identityEmail;
        String property = System.getProperty("facebook.identity");
        if (id == null && property != null && property.indexOf(':') > 0) {
            id = property.substring(0, property.indexOf(':'));
            email = property.substring(property.indexOf(':') + 1);
        }
        return id == null ? null : new AccessToken("fb:" + id + ":" + (email != null ? email : ""), id);
    }
}
