package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ListApplicationsImpl;

public class ListApplications extends ListApplicationsImpl {
	public ListApplications() {
	}
}
