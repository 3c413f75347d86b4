/*
 * Serves files from the app's assets through the resolver's provider while posing as an absolute
 * file handle, so AssetManager loaders can navigate paths and read bytes. readBytes decrypts the
 * whole stream with AES, using a 16-character key cut or padded from the provider's Base64 string.
 * child, sibling and parent return new handles that share the same resolver, so files reached from
 * one handle are read the same way.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.File;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PKResourceFileHandle extends FileHandle
{

	private String path;
	private PKResourceFileHandleResolver resolver; 
	
	public PKResourceFileHandle(PKResourceFileHandleResolver resolver, String path)
	{
		this.file =  new File(path.replace('\\', '/'));
		this.type = Files.FileType.Absolute;
		this.path = path.replace('\\', '/');
		this.resolver = resolver;
	}
	
	public PKResourceFileHandle(PKResourceFileHandleResolver resolver, File file)
	{
		this.file =  file;
		this.type = Files.FileType.Absolute;
		this.path = file.getPath().replace('\\', '/');
		this.resolver = resolver;
	}
	
	@Override
	public FileHandle child(String name)
	{
		name = name.replace('\\', '/');
		
		// new File(parent, name) with an empty parent resolves against the root and would give
		// "/name", so an empty path builds the child from the name alone.
		if(file.getPath().length() == 0)
		{
			return new PKResourceFileHandle(resolver, new File(name));
		}
		
		return new PKResourceFileHandle(resolver, new File(file, name));
	}
	
	@Override
	public FileHandle sibling(String name)
	{
		name = name.replace('\\', '/');
		
		// getParent() is null for a single-segment path, and File then takes the name on its own.
		return new PKResourceFileHandle(resolver, new File(file.getParent(), name));
	}
	
	@Override
	public FileHandle parent()
	{
		File parent = file.getParentFile();
		
		if(parent == null) 
		{
			// The type is always Absolute, but asset paths are relative, so only "/" keeps "/".
			if(file.isAbsolute())
			{
				parent = new File("/");	
			}
			else
			{
				parent = new File("");
			}	
		}
		
		return new PKResourceFileHandle(resolver, parent);
	}

	@Override 
	public InputStream read()
	{
		return resolver.getInputStreamAsset(path);
	}  

	@Override
	public byte[] readBytes()
	{
		byte[] bytes = null;
		
		String sha = resolver.getSHAEncode();
		
		int shaLength = sha.length();
		
		// AES key is exactly 16 bytes: truncate or left-pad with 'G'
		if(shaLength > 16)
		{
			sha = sha.substring(0, 16);
		}
		else if(sha.length() < 16)
		{
			int count = 16 - sha.length();
			for (int i = 0; i < count; i++)
			{
				// For example, a 12-character string gains "GGGG" in front.
				sha = "G" + sha;
			}
		}
		
		try
		{
			byte[] key = sha.getBytes();
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			
			int length = (int)length();
			// length() measures the path as a file on disk, which gives 0 when nothing is there;
			// the figure only sizes the first read buffer, so 512 is just a starting size.
			if(length == 0) length = 512;
			
			InputStream input = read();
			byte[] bytesEncode = StreamUtils.copyStreamToByteArray(input, length);
			StreamUtils.closeQuietly(input);
			
			// Any failure is thrown as a GdxRuntimeException, as FileHandle.readBytes does.
			bytes = cipher.doFinal(bytesEncode);
			
		}
		catch(Exception e)
		{
			throw new GdxRuntimeException("Error reading file: " + path, e);
		}

		return bytes;
	} 
}
