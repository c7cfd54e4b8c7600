package dormerix.example;

import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;

public class ExampleGame extends Game
{
	public int init()
	{
		ExampleMenu menu = new ExampleMenu();
		menu.append("Start");
		menu.append("Options");
		menu.append("Help");
		menu.append("About");
		UIScreen.SetCurrentScreen(menu);
		return 0;
	}

	public void drawGamePlay()
	{
		Graphic2D.ClearScreen(0xFFFFFF);
	}
}
