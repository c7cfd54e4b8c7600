/*
 * Holds a column's width, alignment and items Vector; empty() swaps in a new Vector.
 */
package dormerix.core_gui;

import java.util.Vector;

public class UIListColumn
{
  public Vector items = new Vector();
  public int width = 100;
  public int alignment;

  public UIListColumn(int w, int align)
  {
    width = w;
    alignment = align;
  }
  
  public void empty()
  {
    items = new Vector();
  }
}
