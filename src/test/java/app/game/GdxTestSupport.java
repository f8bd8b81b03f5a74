/*
 * Starts one shared libGDX headless application for the UI tests and lets them build and step
 * games by hand. start() does its setup only on the first call; newGame empties the named
 * preferences before constructing and creating a MainGame; frame() runs posted runnables and then
 * renders.
 */
package app.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

import app.wheel.PlatformListener;

/**
 * libGDX's headless backend with a mocked GL and a 540 x 960 screen, so that screens, stages,
 * batches and textures can be built in tests. There is no render loop: runPosted() runs what was
 * posted with Gdx.app.postRunnable, frame() also renders the current screen once.
 */
public class GdxTestSupport {
    static HeadlessApplication app;

    public static void start() {
        // The static app turns every later call into a no-op, so the mocks and Gdx globals are set
        // up once and shared by every test in the JVM.
        if (app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs-test/";
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        // Non-zero handles from the GL mock let shaders, programs and textures be created without
        // a real context.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writes 1 into the result buffer of every integer query, which libGDX takes as a
        // successful compile or link status.
        Answer<Void> ok = inv -> {
            inv.getArgument(2, IntBuffer.class).put(0, 1);
            return null;
        };
        doAnswer(ok).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(ok).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // With each count query answering 1, every program reports one attribute and one uniform,
        // named as libGDX's sprite batch shader expects.
        when(gl.glGetActiveAttrib(anyInt(), anyInt(), any(), any())).thenReturn("a_position");
        when(gl.glGetActiveUniform(anyInt(), anyInt(), any(), any())).thenReturn("u_projTrans");
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(540);
        when(graphics.getHeight()).thenReturn(960);
        when(graphics.getBackBufferWidth()).thenReturn(540);
        when(graphics.getBackBufferHeight()).thenReturn(960);
        // A fixed delta of one sixtieth of a second makes each rendered frame advance the same
        // amount of time.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
    }

    /** A game on empty preferences of its own, created (its first screen built). */
    public static MainGame newGame(String identifier, PlatformListener platform) {
        start();
        // Clearing and flushing before construction removes whatever an earlier run left under
        // this identifier, so the game starts from defaults.
        Gdx.app.getPreferences(identifier).clear();
        Gdx.app.getPreferences(identifier).flush();
        MainGame game = new MainGame(identifier, platform);
        game.create();
        return game;
    }

    public static void runPosted() {
        app.executeRunnables();
    }

    public static void frame(MainGame game) {
        runPosted();
        game.render();
    }
}
