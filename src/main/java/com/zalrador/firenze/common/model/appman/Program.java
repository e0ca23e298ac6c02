package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ProgramImpl;

public class Program extends ProgramImpl implements IExecutable {
	public Program() {
	}
}
