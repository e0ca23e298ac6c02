package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.DiscoveredComputerImpl;

public class DiscoveredComputer extends DiscoveredComputerImpl {
	public DiscoveredComputer() {
	}
}
