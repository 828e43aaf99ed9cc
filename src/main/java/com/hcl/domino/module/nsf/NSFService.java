/*
 * Caches one NSFComponentModule per database path for the whole process. loadModule looks up and,
 * when missing, creates the entry under a class lock, so concurrent callers for a new path get the
 * same instance.
 */
package com.hcl.domino.module.nsf;

import java.util.HashMap;

public class NSFService {
	
	private static HashMap<String,NSFComponentModule> modules = new HashMap<>();
	private NSFService(){
		
	}
	
	
	protected static  NSFComponentModule createNSFModule(String dbPath){
		return new NSFComponentModule(dbPath);
	}

	public static synchronized NSFComponentModule loadModule(String dbPath) {
		NSFComponentModule m = (NSFComponentModule) modules.get(dbPath); 
		if (m!=null)
			return m;
		else {
			synchronized (NSFService.class) {
				m = (NSFComponentModule) modules.get(dbPath);
				if (m==null) {
					m = createNSFModule(dbPath);
					if (null!=m)
						modules.put(dbPath,m);
				}
			}			
		}
		
			
		
		return m;
		
		
	}

}
