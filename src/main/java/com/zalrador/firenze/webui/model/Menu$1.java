package com.zalrador.firenze.webui.model;

/*synthetic*/ class Menu$1 {}
