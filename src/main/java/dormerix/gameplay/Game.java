/*
 * Base gameplay class whose input, init, staged-loading, update and draw hooks do nothing, and
 * whose int hooks return 0. The five touch-key flags are public static, so all instances and other
 * classes share one set.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public class Game
{
	public static boolean upTouchKeyPressed = false;
	public static boolean downTouchKeyPressed = false;
	public static boolean leftTouchKeyPressed = false;
	public static boolean rightTouchKeyPressed = false;
	public static boolean pauseTouchKeyPressed = false;

	/**
	 * Sets all five shared touch-key flags back to false.
	 */
	private void clearTouchKeyStates()
	{
		rightTouchKeyPressed = false;
		leftTouchKeyPressed = false;
		downTouchKeyPressed = false;
		upTouchKeyPressed = false;
		pauseTouchKeyPressed = false;
	}
	
	public void processTouchCommand( TouchCommand touchCommand )
	{
		
	}

	public void processKeyCommand( KeyCommand keyCommand )
	{
		
	}
	
	public int init()
	{
		// override this method
		return 0;
	}

	public int startLoading(String levelName)
	{
		return 0;
	}
	
	public int stepLoading(String levelName)
	{
		return 0;
	}

	public int endLoading(String levelName)
	{
		return 0;
	}

	public void updateLogic( long elapsedTime ) 
	{
		
	}
	
	public void drawGamePlay()
	{
		
	}
}
