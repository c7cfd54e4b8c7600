package dormerix.system;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;

import javax.microedition.lcdui.game.GameCanvas;

// full-screen canvas that runs the engine: the game loop and the phone's keys and pointer
public class MainCanvas extends GameCanvas implements Runnable
{
	private static final int FRAME_TIME = 40;

	private Game m_Game;
	private volatile boolean m_bRunning = false;
	// frames and events of the phone take turns on the game and the screens
	private final Object m_Lock = new Object();

	public MainCanvas(Game game)
	{
		super(false);
		setFullScreenMode(true);
		m_Game = game;
	}

	public void start()
	{
		m_bRunning = true;
		new Thread(this).start();
	}

	public void stop()
	{
		m_bRunning = false;
	}

	public void FlushGraphics()
	{
		flushGraphics();
	}

	public void run()
	{
		synchronized (m_Lock)
		{
			ApplicationData.screenWidth = getWidth();
			ApplicationData.screenHeight = getHeight();
			ApplicationData.startTime = System.currentTimeMillis();
			Graphic2D.SetDrawContext(getGraphics());
			ObjectsCache.Load();
			m_Game.init();
		}

		long lastTime = System.currentTimeMillis();
		while (m_bRunning)
		{
			long now = System.currentTimeMillis();
			int elapsed = (int)(now - lastTime);
			lastTime = now;

			synchronized (m_Lock)
			{
				m_Game.updateLogic(elapsed);
				m_Game.drawGamePlay();

				UIScreen screen = UIScreen.GetCurrentScreen();
				if (screen != null && screen.isReadyForClose())
				{
					UIScreen.SetCurrentScreen(screen.getParent());
					screen = UIScreen.GetCurrentScreen();
				}
				if (screen != null)
				{
					screen.onUpdate(elapsed);
					screen.paint();
				}
			}
			Graphic2D.FlushGraphics();

			long wait = FRAME_TIME - (System.currentTimeMillis() - now);
			try
			{
				Thread.sleep(wait > 1 ? wait : 1);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	// navigation keys as game actions, soft keys and other keys as their codes
	private int toKeyCode(int keyCode)
	{
		if (keyCode == ApplicationData.SoftButton1_Code || keyCode == ApplicationData.SoftButton2_Code)
			return keyCode;
		int action = getGameAction(keyCode);
		if (action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE)
			return action;
		return keyCode;
	}

	private void sendKey(int keyCode, boolean pressed)
	{
		KeyCommand command = new KeyCommand(toKeyCode(keyCode), pressed);
		synchronized (m_Lock)
		{
			if (command.keyCode == UP)
				ApplicationData.upPressed = pressed;
			else if (command.keyCode == DOWN)
				ApplicationData.downPressed = pressed;

			UIScreen screen = UIScreen.GetCurrentScreen();
			if (screen == null || !screen.keyEvent(command))
				m_Game.processKeyCommand(command);
		}
	}

	private void sendTouch(int pressed, int x, int y)
	{
		TouchCommand command = new TouchCommand(pressed, x, y);
		synchronized (m_Lock)
		{
			UIScreen screen = UIScreen.GetCurrentScreen();
			if (screen == null || !screen.keyTouchEvent(command))
				m_Game.processTouchCommand(command);
		}
	}

	protected void keyPressed(int keyCode)
	{
		sendKey(keyCode, true);
	}

	protected void keyReleased(int keyCode)
	{
		sendKey(keyCode, false);
	}

	protected void pointerPressed(int x, int y)
	{
		sendTouch(1, x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		sendTouch(0, x, y);
	}
}
