package dormerix.core;

// A touch of the screen: onPressed is 1 when pressed, 0 when released
public class TouchCommand
{
	public int onPressed;
	public int areaX;
	public int areaY;

	public TouchCommand(int pressed, int x, int y)
	{
		onPressed = pressed;
		areaX = x;
		areaY = y;
	}
}
