/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalrador.firenze.web2.servlet;

class DashboardServlet$1
{
}
