package unnamed;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;

/*
 * Phuong thuc truy cap access_token qua tham so url cua yeu cau HTTP
 */
public final class OAuthAccessMethod implements Credential.AccessMethod {
    /**
     * Stateless, so one shared instance serves every credential.
     */
    private static final OAuthAccessMethod instance = new OAuthAccessMethod();

    // Ten parameter cua chuoi url
    private static final String PARAM_NAME = "oauth_token";

    // Khong cho khoi tao tu ben ngoai
    private OAuthAccessMethod() {
        super();
    }

    // Phuong thuc dam bao Singleton, phuong thuc truy cap duy nhat
    public static OAuthAccessMethod getInstance() {
        return instance;
    }

    @Override
    /** Them access_token vao chuoi url cua yeu cau */
    public final void intercept(HttpRequest request, String accessToken)
            throws IOException {
        // The token travels as the oauth_token query parameter, not a header. Any existing value
        // of that parameter is replaced.
        request.getUrl().set(PARAM_NAME, accessToken);
    }

    @Override
    /** Nhan access_token tu chuoi url cua yeu cau */
    public final String getAccessTokenFromRequest(HttpRequest request) {
        Object accessToken = request.getUrl().get(PARAM_NAME);
        // Returns null when the URL has no oauth_token parameter.
        return accessToken == null ? null : accessToken.toString();
    }
}
