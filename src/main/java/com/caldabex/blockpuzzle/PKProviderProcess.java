/*
 * Reads the app's first signing certificate, hashes it with SHA and keeps the result as an
 * upper-case, colon-separated hex string. It offers Base64 encoding of that string or of any given
 * string, plus streams over files in the app's assets.
 */
package com.caldabex.blockpuzzle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.InputStream;
import java.security.MessageDigest;

public class PKProviderProcess
{			
	private String sha;
	private Context context;
	
	public PKProviderProcess(Context context)
	{
		this.context = context;
		Init(context);
	}
	
	private void Init(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			
			MessageDigest md = MessageDigest.getInstance("SHA");
			byte[] publicKey = md.digest(info.signatures[0].toByteArray());

			StringBuffer hexString = new StringBuffer();
			int length = publicKey.length;
			char[] hexs = "0123456789ABCDEF".toCharArray();
			
			for (int i = 0; i < length; i++) 
			{				
				// Masking before shifting keeps negative bytes from sign-extending; for example,
				// byte 0xA7 gives nibbles 10 and 7, written as "A7".
				int value = (publicKey[i] & 0xf0) >> 4;
				int value2 = publicKey[i] & 0xf;
				
				hexString.append(hexs[value]);
				hexString.append(hexs[value2]);
				
				if(i < length - 1)
					hexString.append(":");
			}
			
			sha = hexString.toString();
		}
		catch (Exception e) 
		{
			// On failure sha stays null, so the no-argument getSHAEncode then throws a
			// NullPointerException.
			e.printStackTrace();
		}		
	}
	
	public String getSHAEncode()
	{
		return Base64.encodeToString(sha.getBytes(), Base64.DEFAULT);  
	}

	public String getSHAEncode(String sha)
	{
		return Base64.encodeToString(sha.getBytes(), Base64.DEFAULT);
	}
	
	public InputStream getInputStreamAsset(String path)
	{
		try
		{
			return context.getAssets().open(path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
