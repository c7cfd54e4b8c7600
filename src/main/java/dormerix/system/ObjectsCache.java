package dormerix.system;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

// textures shared by the GUI, loaded once at start
public class ObjectsCache
{
	public static CGTexture arrowUp = null;
	public static CGTexture arrowUp_a = null;
	public static CGTexture arrowDown = null;
	public static CGTexture arrowDown_a = null;
	public static CGTexture menuSbOK = null;
	public static CGTexture menuSbBACK = null;
	public static CGTexture menuListItem = null;
	public static CGTexture menuListItemSelect = null;
	public static CGTexture menuHeader = null;

	public static void Load()
	{
		arrowUp = TextureManager.AddTexture("/arrow_up.png");
		arrowUp_a = TextureManager.AddTexture("/arrow_up_a.png");
		arrowDown = TextureManager.AddTexture("/arrow_down.png");
		arrowDown_a = TextureManager.AddTexture("/arrow_down_a.png");
		menuSbOK = TextureManager.AddTexture("/menu_sb_ok.png");
		menuSbBACK = TextureManager.AddTexture("/menu_sb_back.png");
		menuListItem = TextureManager.AddTexture("/menu_list_item.png");
		menuListItemSelect = TextureManager.AddTexture("/menu_list_item_select.png");
	}
}
