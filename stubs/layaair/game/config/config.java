/*
 * Plain stand-in for the LayaAir game engine (not the real engine): its settings, of which the app
 * reads only whether the network is to be checked.
 */
package layaair.game.config;

public class config {
    private static final config sInstance = new config();

    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return sInstance;
    }
}
