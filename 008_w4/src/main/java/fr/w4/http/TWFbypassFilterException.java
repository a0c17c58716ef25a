package fr.w4.http;

import fr.w4.TWFexception;

/**
 * Object to handle exception raised
 * during bypass
 */
public class TWFbypassFilterException
	extends TWFexception
{

	public TWFbypassFilterException(String msg) {
		super(msg);
	}

}
