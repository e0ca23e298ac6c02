package com.zalrador.firenze.appman;
