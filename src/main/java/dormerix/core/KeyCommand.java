package dormerix.core;

// A key of the phone: keyCode is the game action for the navigation keys
// (1 up, 2 left, 5 right, 6 down, 8 fire), the soft key codes for the soft keys,
// any other key its own code; pressed is false when the key is released
public class KeyCommand
{
	public int keyCode;
	public boolean pressed;

	public KeyCommand(int code, boolean isPressed)
	{
		keyCode = code;
		pressed = isPressed;
	}
}
