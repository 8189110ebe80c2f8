package com.evderex.mobile.credentials;

/**
 * Base class for credentials types that block while they are applied on a request
 */
public abstract class DYBlockingCredentials extends DYCredentials
{
	
	
}
