package eu.w4.common;

import java.io.Serializable;

/**
 * Extract of version string.
 */
public class Version implements Comparable<Version>, Serializable
{
	private static final long serialVersionUID = 1L;

	/** Major version */
	private final int _major;
	
	/** Minor version */
	private final int _minor;
	
	/** Trunk build number */
	private final int _trunkBuild;
	
	/** Branch build number */
	private final int _branchBuild;
	
	/**
	 * Constructor. The given version string is assumed to be conform to MAJOR.MINOR.TRUNK_BUILD.BRANCH_BUILD.
	 * 
	 * @param version Version string
	 */
	public Version(String version)
	{
		if (version == null)
		{
			throw new NullPointerException("Given version cannot be null");
		}
		
		String[] tmp = version.split("\\.");
		if (tmp.length != 4)
		{
			throw new IllegalArgumentException("Given version is invalid");
		}
		
		// Each part must parse as an int, otherwise NumberFormatException is thrown; negative
		// parts are accepted.
		_major = Integer.parseInt(tmp[0]);
		_minor = Integer.parseInt(tmp[1]);
		_trunkBuild = Integer.parseInt(tmp[2]);
		_branchBuild = Integer.parseInt(tmp[3]);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param major Major version
	 * @param minor Minor version
	 * @param trunkBuild Trunk build
	 * @param branchBuild Branch build
	 */
	public Version(int major, int minor, int trunkBuild, int branchBuild)
	{
		_major = major;
		_minor = minor;
		_trunkBuild = trunkBuild;
		_branchBuild = branchBuild;
	}
	
	/**
	 * Getter of major.
	 * 
	 * @return Getter of major
	 */
	public int getMajor()
	{
		return _major;
	}
	
	/**
	 * Getter of minor.
	 * 
	 * @return Getter of minor
	 */
	public int getMinor()
	{
		return _minor;
	}
	
	/**
	 * Getter of trunk build.
	 * 
	 * @return Trunk build
	 */
	public int getTrunkBuild()
	{
		return _trunkBuild;
	}
	
	/**
	 * Getter of branch build.
	 *  
	 * @return Branch build
	 */
	public int getBranchBuild()
	{
		return _branchBuild;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Version)
		{
			Version version = (Version) obj;
			
			if (version.getMajor() == _major 
					&& version.getMinor() == _minor 
					&& version.getTrunkBuild() == _trunkBuild
					&& version.getBranchBuild() == _branchBuild)
			{
				return true;
			}
			
			return false;
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return _major * 100 * 100 * 100
				+ _minor * 100 * 100
				+ _trunkBuild * 100
				+ _branchBuild; 
	}

	@Override
	public int compareTo(Version version)
	{
		// A null argument gives -1, so this version orders before null.
		if (version == null)
		{
			return -1;
		}
		
		// The magnitude tells which part differs first (4 major, 3 minor, 2 trunk build, 1 branch
		// build); the sign gives the direction.
		if (_major < version.getMajor())
		{
			return -4;
		}
		else if (_major > version.getMajor())
		{
			return 4;
		}
		
		if (_minor < version.getMinor())
		{
			return -3;
		}
		else if (_minor > version.getMinor())
		{
			return 3;
		}
		
		if (_trunkBuild < version.getTrunkBuild())
		{
			return -2;
		}
		else if (_trunkBuild > version.getTrunkBuild())
		{
			return 2;
		}
		
		if (_branchBuild < version.getBranchBuild())
		{
			return -1;
		}
		else if (_branchBuild > version.getBranchBuild())
		{
			return 1;
		}
		
		return 0;
	}

	@Override
	public String toString()
	{
		// The leading empty string forces concatenation instead of int addition; the result parses
		// back through the string constructor.
		return "" + _major + "." + _minor + "." + _trunkBuild + "." + _branchBuild;
	}
}
