#!/bin/sh
# Creates the base tables and views of the repository database FZEDB1 from sapTableCreate.sql,
# through the SAP DB stand-in driver. Called as the product's upgrade task does:
#   sapTableCreate.sh <DatabaseDirectory> <FIRENZE_HOME> <user> <password>
# CLASSPATH must hold the built classes and the H2 jar.
exec java -DDatabaseDirectory="$1" com.sap.dbtech.jdbc.DriverSapDB jdbc:sapdb://127.0.0.1/FZEDB1 "$3" "$4" "$2/sapTableCreate.sql"
