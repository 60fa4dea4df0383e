/*
 * Plain stand-in for the LayaAir game engine (not the real engine): what the engine asks of the
 * app that hosts it. demo.RuntimeProxy implements it.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** A value the engine needs from its host, by key (e.g. "CacheDir"); null if unknown. */
    Object getValue(String key);
}
