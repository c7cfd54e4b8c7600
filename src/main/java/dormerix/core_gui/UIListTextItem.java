/*
 * Draws a list cell's text in a chosen font ID, 0 unless given, anchored at the cell top.
 */
package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.Graphic2D;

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
    // Requires all HCENTER bits, so combined flags still centre on the column midpoint; any other
    // alignment draws left-aligned at x.
    if ((align & Graphic2D.HCENTER) == Graphic2D.HCENTER)
    {
      Utils.drawString(itemText, x + columnWidth / 2, y, Graphic2D.TOP | Graphic2D.HCENTER, font);
    }
    else
    {
      Utils.drawString(itemText, x, y, Graphic2D.TOP | Graphic2D.LEFT, font);    
    }
  }
  
}
