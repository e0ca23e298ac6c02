/*
 * Defines a servlet whose POST handler writes no body and sets no fields on the response.
 */
package com.zalrador.firenze.web2.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoveryServlet extends HttpServlet {

	public DiscoveryServlet() {
	}

	/**
	 * Nothing is read from the request and nothing is written.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {


	}
	
}
