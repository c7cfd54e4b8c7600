/*
 * Runs the whole application under the headless emulator with a Game that only counts its calls
 * and records the commands it receives. The counters are static because the emulator builds its
 * own instance of this class from the class name passed in, separate from the JUnit instance. The
 * test waits for init and lets frames run for a second. It then checks updates, draws and elapsed
 * time, and feeds key and pointer events through the display.
 */
package dormerix.system;

import static org.junit.Assert.*;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UITextBox;
import dormerix.gameplay.Game;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameLifeCycleTest extends Application
{
	static int inits, updates, draws;
	static long elapsedSum;
	static StringBuffer commands = new StringBuffer();

	protected Game createGame()
	{
		return new Game()
		{
			public int init()
			{
				inits++;
				return 0;
			}

			public void updateLogic(long elapsedTime)
			{
				updates++;
				elapsedSum += elapsedTime;
			}

			public void drawGamePlay()
			{
				draws++;
			}

			public void processKeyCommand(KeyCommand command)
			{
				commands.append("key " + command.keyCode + " " + command.pressed + ";");
			}

			public void processTouchCommand(TouchCommand command)
			{
				commands.append("touch " + command.onPressed + " " + command.areaX + "," + command.areaY + ";");
			}
		};
	}

	@Test
	public void gameRunsEveryFrameAndGetsWhatNoScreenTakes() throws Exception
	{
		long start = System.currentTimeMillis();
		Headless.main(new String[] { "--appclassloader", "system", GameLifeCycleTest.class.getName() });
		// Waits at most 100 × 50 ms for init, then one more second for frames to run.
		for (int i = 0; i < 100 && inits == 0; i++)
			Thread.sleep(50);
		Thread.sleep(1000);
		long passed = System.currentTimeMillis() - start;
		assertEquals(1, inits);
		assertTrue(updates > 5);
		assertTrue(Math.abs(draws - updates) <= 1);
		// The elapsed times passed to updateLogic must add up to more than 800 ms, yet never
		// exceed the real time since start.
		assertTrue(elapsedSum > 800 && elapsedSum <= passed);
		assertEquals(176, dormerix.core.ApplicationData.screenWidth);

		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		int down = gameCanvas.getKeyCode(Canvas.DOWN);
		display.keyPressed(down);
		display.keyReleased(down);
		display.pointerPressed(10, 20);
		display.pointerReleased(10, 20);
		Thread.sleep(100);
		// The down key arrives as code 6. A touch arrives as 1 on press and 0 on release, with its
		// coordinates.
		assertEquals("key 6 true;key 6 false;touch 1 10,20;touch 0 10,20;", commands.toString());

		// a screen that takes the key leaves the game nothing
		UIScreen.SetCurrentScreen(new UITextBox(0, 0, 176, 100, true));
		// Only the press is sent, and the log stays unchanged because the current screen consumed
		// it.
		display.keyPressed(down);
		Thread.sleep(100);
		assertEquals("key 6 true;key 6 false;touch 1 10,20;touch 0 10,20;", commands.toString());
	}
}
