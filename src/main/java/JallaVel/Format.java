/*
 * Formats an int by the printf-style pattern given to the constructor; "%02d" gives "07" for 7.
 */
package JallaVel;

public class Format
{
	private String m_sPattern = null;

	public Format( String sPattern )
	{
		m_sPattern = sPattern;
	}

	public String form( int n )
	{
		return String.format( m_sPattern, n );
	}
}
