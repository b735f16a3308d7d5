// The start: `mvn -q test -Dtest=AppStart` starts the stub server, launches the app under
// Robolectric until the Home screen shows, prints the texts on screen and saves target/home.png.
package carbonstub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            HomeActivity home = AppHost.startToHome();
            View screen = home.getWindow().getDecorView();
            AppHost.waitFor(() -> AppHost.texts(screen).contains("Carbon Summit"));
            System.out.println("Screen: " + home.getClass().getSimpleName() + "\n" + AppHost.texts(screen));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            server.stop();
        }
    }
}
