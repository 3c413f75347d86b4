/*
 * Maps asset names to PKResourceFileHandle objects and relays their stream and key requests to the
 * IPKProvider, so every file the asset manager resolves here is read through that provider.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public class PKResourceFileHandleResolver implements FileHandleResolver 
{
	
	private IPKProvider provider;
	
	public PKResourceFileHandleResolver(IPKProvider provider) 
	{
		this.provider = provider;
	}

	@Override
	public FileHandle resolve(String fileName) 
	{
		return new PKResourceFileHandle(this, fileName);
	}
	
	public InputStream getInputStreamAsset(String path)
	{
		return provider.getInputStreamAsset(path);
	}
	
	public String getSHAEncode()
	{
		return provider.getSHAEncode();
	}

}
