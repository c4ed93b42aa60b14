/*
 * Checks in the background whether a Google account can call the OAuth2 userinfo endpoint with the
 * profile and YouTube scopes. doInBackground returns "yes" when the call succeeds and null
 * otherwise. When the failure needs user action, it first starts the recovery intent through
 * MainActivity. onPostExecute then loads the user profile on success and hides MainActivity's busy
 * view.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.oauth2.Oauth2;
import com.velvafen.playtube.MainActivity;

import java.io.IOException;
import java.util.Vector;

public final class SignInTask extends AsyncTask<String, String, String> {
    private static final String RESULT_YES = "yes";
    private static final String RESULT_NO = "no";
    /**
     * The transport and JSON factory are static, so every task shares them.
     */
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    private static final JsonFactory JSON_FACTORY = new JacksonFactory();
    private String _email = null;

    public SignInTask(String email) {
        super();
        this._email = email;
    }

    @Override
    /** Nhan ket qua tu doInBackground */
    protected final void onPostExecute(String result) {
        try {
            // Calling equals on the constant copes with the null result of a failed check. Any
            // throw in this block is only printed.
            if (RESULT_YES.equals(result)) {
                // Tai thong tin profile
                YoutubeAccountManager.getInstance().loadUserProfile(_email);
            }

            // Kiem tra xac thuc xong thi an hop thoai
            MainActivity.getInstance().hideBusyAnimation();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final String doInBackground(String... params) {
        Vector<String> scopes = this.getScopes();

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                MainActivity.getInstance().getApplicationContext(), scopes);

        credential.setSelectedAccountName(_email);

        // The userinfo response is discarded; only whether execute completes without an exception
        // decides the result.
        try {
            new Oauth2.Builder(HTTP_TRANSPORT,
                    JSON_FACTORY,
                    credential)
                    .build()
                    .userinfo()
                    .get().execute();
            return RESULT_YES;
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // Start the user recoverable action using the intent returned by
            // getIntent()
            MainActivity.getInstance()
                    .startActivityForResult(
                            userRecoverableException.getIntent(),
                            1);

            // After recovery is started, control falls through to return null, so this run loads
            // no profile.
            userRecoverableException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a new list on each call: the profile scope plus the YouTube scope, passed to
     * GoogleAccountCredential.usingOAuth2.
     */
    public final Vector<String> getScopes() {
        Vector<String> scopes = new Vector<String>();
        scopes.add("profile");
        scopes.add("https://www.googleapis.com/auth/youtube");
        return scopes;
    }
}
