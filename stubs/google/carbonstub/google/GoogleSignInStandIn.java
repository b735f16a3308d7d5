// Stand-in for the Google sign-in service, which is not rebuilt: signing in "succeeds" at once and
// returns the email of the user signed in to the app.
package carbonstub.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;

public class GoogleSignInStandIn extends Activity {

    public static final String EXTRA_EMAIL = "email";

    public static Intent getSignInIntent(Context context) {
        return new Intent(context, GoogleSignInStandIn.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final User user = SessionManager.getCurrentUser();
        if (user != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, user.getEmail()));
        }
        finish();
    }
}
