package dormerix.graphic2d;

import java.util.Hashtable;

// one shared texture per name
public class TextureManager
{
	private static Hashtable m_Textures = new Hashtable();

	// the texture of that name, loaded once from the resource; null when it cannot be loaded
	public static CGTexture AddTexture(String szName)
	{
		CGTexture t = (CGTexture) m_Textures.get(szName);
		if (t != null)
			return t;

		t = new CGTexture();
		if (t.Create(szName, 0, 0, null, null) == 0)
			return null;
		t.SetName(szName);
		m_Textures.put(szName, t);
		return t;
	}

	// registers a ready texture under its name
	public static void AddTexture(CGTexture t)
	{
		m_Textures.put(t.m_szName, t);
	}

	public static void DeleteTexture(CGTexture t)
	{
		if (t.m_bLockDelete)
			return;
		m_Textures.remove(t.m_szName);
		t.Clear();
	}
}
