/*
 * One index entry: the PNG name and its x, y, w, h in the sheet.
 */
package dormerix.graphic2d;

class PackedTextureData
{
	public int x, y, w, h;
	public String szName = null;
}
