package dormerix.example;

import dormerix.gameplay.Game;
import dormerix.system.Application;

// the example MIDlet: a menu whose rows open a text box
public class ExampleApplication extends Application
{
	protected Game createGame()
	{
		return new ExampleGame();
	}
}
