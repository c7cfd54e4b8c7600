package dormerix.example;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIListAnimated;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UITextBox;
import dormerix.system.ObjectsCache;

public class ExampleMenu extends UIListAnimated
{
	private static final String TEXT = "dormerix+"
		+ "A small game engine for MIDP 2.0 phones: textures, GUI widgets, a game life cycle and the track of a racing game.+"
		+ "Hold down to scroll this text. Press a soft key to go back to the menu.+"
		+ "The lines are broken at every plus sign and wrapped to the width of the box.";

	public void currentItemChanged(int oldItem, int newItem)
	{
	}

	public void currentItemSelected(int item)
	{
		UITextBox box = new UITextBox(0, 20, ApplicationData.screenWidth, ApplicationData.screenHeight / 3, true, 0, false, this);
		box.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK);
		box.setText(TEXT);
		UIScreen.SetCurrentScreen(box);
	}

	public void drawWindowBackground()
	{
	}

	public void drawWindowForeground()
	{
	}
}
