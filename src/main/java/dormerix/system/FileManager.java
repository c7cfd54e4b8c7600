package dormerix.system;

import java.io.InputStream;

public class FileManager
{
	// a resource of the application's jar, null when there is none
	public static InputStream OpenFile(String szName)
	{
		return FileManager.class.getResourceAsStream(szName);
	}
}
