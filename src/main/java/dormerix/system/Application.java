package dormerix.system;

import dormerix.gameplay.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// the MIDlet the phone starts; a game is a subclass that overrides createGame
public class Application extends MIDlet
{
	public static Canvas gameCanvas = null;

	protected Game createGame()
	{
		return new Game();
	}

	protected void startApp()
	{
		if (gameCanvas == null)
		{
			MainCanvas canvas = new MainCanvas(createGame());
			gameCanvas = canvas;
			canvas.start();
		}
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		if (gameCanvas != null)
			((MainCanvas) gameCanvas).stop();
		gameCanvas = null;
	}
}
