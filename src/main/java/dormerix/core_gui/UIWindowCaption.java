/*
 * Caption contract: timed update, drawing, current-item change notification and height.
 */
package dormerix.core_gui;

public interface UIWindowCaption
{
	public void update(int currentTime);

	public void draw();
	
	public void currentItemChanged(int id);
	
	public int getHeight();	
}
