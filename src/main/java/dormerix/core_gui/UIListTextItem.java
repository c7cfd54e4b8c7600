package dormerix.core_gui;

import dormerix.core.Utils;

public class UIListTextItem extends UIListItem 
{
  public String itemText;
  public int font = 0;
  
  public UIListTextItem(String text)
  {
    itemText = text;
  }
  
  public UIListTextItem(String text, int fontID)
  {
    font = fontID;
    itemText = text;
  }
  
  public void draw(int x, int y, int columnWidth, int itemHeight, int align)
  {
    if ((align & 1) == 1)
    {
      Utils.drawString(itemText, x + columnWidth / 2, y, 17, font);
    }
    else
    {
      Utils.drawString(itemText, x, y, 20, font);    
    }
  }
  
}
