package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.session.ImSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The application's launch state and logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void screensSkipTheirSetupUntilTheWelcomeScreenHasRouted() {
        // a new process: every screen created now (restored by the system) restarts the app
        BaseApplication app = BaseApplication.getInstance();
        assertTrue(app.isFirstLaunch());

        // WelcomeActivity has routed the user on
        app.setLaunching(false);
        assertFalse(app.isFirstLaunch());
    }

    @Test
    public void savedUserIsCurrentAndKeptInTheUserTable() {
        BaseApplication app = BaseApplication.getInstance();
        UserDaoImpl.getInstance(app).createXxUserTable();
        UserBean user = new UserBean();
        user.setUsername("13800000001");
        user.setName("老板");
        user.setNationality("86");

        app.saveUser(user);

        assertEquals("13800000001", BaseApplication.getCurrentUser().getUsername());
        assertEquals("老板", UserDaoImpl.getInstance(app).queryUser("13800000001").getName());
        // before the chat login the account is made from the user name; after it, it is the login's
        assertTrue(app.getJid().startsWith("13800000001@"));
        ImSession.setAccount("13800000001@127.0.0.1/DAB");
        assertEquals("13800000001@127.0.0.1/DAB", app.getJid());
        ImSession.setAccount(null);

        app.setCurrentUser(null);
        assertNull(app.getUsername());
        assertEquals("老板", UserDaoImpl.getInstance(app).queryUser("13800000001").getName());
    }
}
