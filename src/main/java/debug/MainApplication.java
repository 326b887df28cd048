package debug;

import com.baidu.lbsapi.BMapManager;
import com.ralrimex.workgroup.base.AppInitializer;

/**
 * The app's application (named in the manifest). On start it runs the app's own initialiser,
 * AppInitializer: IM configuration, resource contexts, WeChat registration and the background load
 * of users, emoticons and phrases.
 */
public class MainApplication extends BaseApplication {

    /** The Baidu map manager, created by the panorama screen on first use and kept for later ones. */
    public BMapManager bMapManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(this, this);
    }

    public static MainApplication getInstance() {
        return (MainApplication) BaseApplication.getInstance();
    }

}
