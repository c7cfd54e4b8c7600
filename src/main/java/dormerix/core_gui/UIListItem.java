package dormerix.core_gui;

// a cell of a UIList column
public abstract class UIListItem
{
	public boolean isVisible()
	{
		return true;
	}

	public abstract void draw(int x, int y, int columnWidth, int itemHeight, int align);
}
